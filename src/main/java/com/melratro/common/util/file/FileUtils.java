package com.melratro.common.util.file;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	/**
	 * Creates the file in the directory (created when absent). When the file already has content,
	 * the text goes on a new line after it, so the daily processing logs keep every line.
	 */
	public static File createFile(String content, String fileName, String directory) throws IOException {
		File file = new File(createDirectory(directory), fileName);
		boolean append = file.length() > 0;
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append));
		try {
			if (append) {
				writer.write(System.getProperty("line.separator"));
			}
			writer.write(content);
		} finally {
			writer.close();
		}
		return file;
	}

	/**
	 * Writes the bytes to the file in the directory (created when absent), replacing it.
	 */
	public static File createFile(byte[] content, String fileName, String directory) throws IOException {
		return saveFileInHardDisk(content, directory, fileName);
	}

	public static File saveFileInHardDisk(byte[] content, String directory, String fileName) throws IOException {
		File file = new File(createDirectory(directory), fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(content);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * Moves the file to the directory (created when absent) under the given name, or under its own
	 * name when the name is null. An existing file there is replaced only when overwrite is true.
	 */
	public static File transferFileTo(File file, String directory, String fileName, boolean overwrite) throws IOException {
		File target = new File(createDirectory(directory), fileName != null ? fileName : file.getName());
		if (overwrite) {
			Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.move(file.toPath(), target.toPath());
		}
		return target;
	}

	/**
	 * Puts the files (null slots skipped) into a new zip in the directory; the entries take the
	 * files' names. ".zip" is added to a name without it.
	 */
	public static File zipFiles(File[] files, String directory, String zipName) throws IOException {
		File zip = new File(createDirectory(directory), zipName.toLowerCase().endsWith(".zip") ? zipName : zipName + ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			for (File file : files) {
				if (file == null) {
					continue;
				}
				out.putNextEntry(new ZipEntry(file.getName()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		} finally {
			out.close();
		}
		return zip;
	}

	/**
	 * Reads the zip's entries with the given extension (case ignored) into a map from entry name
	 * to content. With keepPath false the name is the file name without the folders of the entry.
	 */
	public static Map<String, byte[]> unzip(File zipFile, String extension, boolean keepPath) throws IOException {
		Map<String, byte[]> result = new HashMap<String, byte[]>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String name = entry.getName();
				if (entry.isDirectory() || !name.toLowerCase().endsWith("." + extension.toLowerCase())) {
					continue;
				}
				if (!keepPath) {
					name = name.substring(name.lastIndexOf('/') + 1);
				}
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int read;
				while ((read = in.read(buffer)) != -1) {
					content.write(buffer, 0, read);
				}
				result.put(name, content.toByteArray());
			}
		} finally {
			in.close();
		}
		return result;
	}

	/**
	 * Value of the key in the properties file found on the classpath of the context object's class
	 * (of this class when the context is null), or null.
	 */
	public static String getValueOfFileProperties(Object context, String propertiesFile, String key) throws IOException {
		Class<?> owner = context != null ? context.getClass() : FileUtils.class;
		InputStream in = owner.getClassLoader().getResourceAsStream(propertiesFile);
		if (in == null) {
			throw new IOException("Arquivo " + propertiesFile + " não encontrado no classpath.");
		}
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties.getProperty(key);
		} finally {
			in.close();
		}
	}

	private static File createDirectory(String directory) {
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
