/* Stand-in for AgenteZIP of the ANS TISS helper library (not available): zlib compression of message bytes. */
package br.gov.vellavo.tiss.nucleo;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class AgenteZIP {

	public static byte[] comprime(byte[] dados) {
		Deflater deflater = new Deflater();
		deflater.setInput(dados);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			out.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();
		return out.toByteArray();
	}

	public static byte[] expande(byte[] dados) throws DataFormatException {
		Inflater inflater = new Inflater();
		inflater.setInput(dados);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!inflater.finished()) {
			int n = inflater.inflate(buffer);
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
				throw new DataFormatException("Dados comprimidos incompletos.");
			}
			out.write(buffer, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}
}
