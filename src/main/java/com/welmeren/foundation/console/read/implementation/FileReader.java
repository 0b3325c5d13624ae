/*
 * Gathers .xml and .zip inputs from a reception directory, or from one configured file, and
 * returns them as a map of two lists keyed by ZIP and XML. The path comes from the TISS_RECEPCAO
 * property and otherwise defaults to a "recepcao" folder under the working directory. Each file
 * taken from a directory first has a line written through FileUtils.createFile into a daily file
 * under the JBoss server home.
 */
package com.welmeren.foundation.console.read.implementation;

import com.melratro.common.util.file.FileUtils;
import com.melratro.properties.FoundationProperties;
import com.melratro.properties.enumerations.FoundationPropertiesEnum;
import com.welmeren.foundation.console.read.abstraction.IntegrationReader;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileReader extends IntegrationReader {

	public static final String XML = "xml";
	public static final String ZIP = "zip";

	/**
	 * Método que lê todos os arquivos que estão no diretorio especificado.
	 * Caso este seja apenas um Arquivo colocara em uma lista e será lido.
	 */
	public Object read() throws Exception {

		String pathReception = FoundationProperties.getProperty(FoundationPropertiesEnum.TISS_RECEPCAO);

		// When the property is absent, the default folder is created if it is missing. mkdir makes
		// only the last folder, and here its parent is the working directory.
		if (null == pathReception) {
			pathReception = System.getProperty("user.dir") + File.separator
					+ "recepcao";

			File file = new File(pathReception);
			if (!file.exists()) {
				file.mkdir();
			}
		}

		System.out.println("Efetuando a leitura do diretório: "
				+ pathReception);
		Map<String, List<File>> result = new HashMap<String, List<File>>();
		List<File> zipFiles = new ArrayList<File>();
		List<File> xmlFiles = new ArrayList<File>();
		File[] files = null;

		File file = new File(pathReception);

		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File pathname) {

				// Accepts names ending in .xml or .zip. The test is case-sensitive, so FILE.XML is
				// skipped.
				return pathname.getName().endsWith(".xml") ? true : pathname.getName().endsWith(".zip");
			}
		};

		if (file.isDirectory()) {
			files = file.listFiles(fileFilter);

			// An empty folder, or a listing that fails, returns null instead of an empty map.
			// Callers must handle null.
			if (null == files || files.length == 0) {
				return null;
			}

			// The file name changes each day (yyyyMMdd-processado.txt). Every line in one batch
			// carries the same timestamp, taken once to the second.
			String fileName = new SimpleDateFormat("yyyyMMdd").format(new Date()).concat("-processado.txt");

			String date = new SimpleDateFormat("yyyyMMdd-HH:mm:ss").format(new Date());
			String target = System.getProperty("jboss.server.home.dir") + File.separator + "tiss-console-log";

			for (File f : files) {
				if (f.getName().endsWith(".zip")) {
					FileUtils.createFile(date.concat(" - Arquivo [" + f.getName() + "] foi processado."), fileName,
							target);
					zipFiles.add(f);
				} else {
					FileUtils.createFile(date.concat(" - Arquivo [" + f.getName() + "] foi processado."), fileName,
							target);
					xmlFiles.add(f);
				}
			}
		} else {
			// A path that is not a directory, including one that does not exist, is sorted by its
			// name alone and gets no log line.
			if (file.getName().endsWith(".zip")) {
				zipFiles.add(file);
			} else if (file.getName().endsWith(".xml")) {
				xmlFiles.add(file);
			} else {
				throw new IllegalArgumentException("O arquivo "
						+ file.getName() + " não é um arquivo válido.");
			}
		}

		result.put(ZIP, zipFiles);
		result.put(XML, xmlFiles);

		return result;
	}
}
