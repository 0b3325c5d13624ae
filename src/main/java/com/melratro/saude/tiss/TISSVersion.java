package com.melratro.saude.tiss;

/**
 * Versões do padrão TISS tratadas pela Foundation. A ordem de declaração é a ordem das versões,
 * de modo que compareTo diz qual versão é mais nova.
 */
public enum TISSVersion {

	VERSION_2_01_03("2.01.03"),
	VERSION_2_02_01("2.02.01"),
	VERSION_2_02_02("2.02.02"),
	VERSION_2_02_03("2.02.03"),
	VERSION_3_01_00("3.01.00"),
	VERSION_3_02_00("3.02.00"),
	VERSION_3_02_01("3.02.01"),
	VERSION_3_02_02("3.02.02"),
	VERSION_3_03_00("3.03.00"),
	VERSION_3_03_01("3.03.01"),
	VERSION_3_03_02("3.03.02"),
	VERSION_3_03_03("3.03.03"),
	VERSION_3_04_00("3.04.00");

	private final String version;

	private TISSVersion(String version) {
		this.version = version;
	}

	/**
	 * Forma com pontos, como no campo versaoPadrao/Padrao do cabeçalho: "3.04.00".
	 */
	public String versionString() {
		return version;
	}

	/**
	 * Forma compacta, como nos pacotes por versão: "v30400".
	 */
	public String compressedVersionString() {
		return "v" + version.replace(".", "");
	}

	/**
	 * Nome do schema da versão, como copiado para conf/wsdl: "tissV3_04_00.xsd".
	 */
	public String getXsdName() {
		return "tissV" + version.replace('.', '_') + ".xsd";
	}

	@Override
	public String toString() {
		return version;
	}

	/**
	 * Retorna a versão da forma com pontos, ou null quando o texto não é uma versão conhecida.
	 */
	public static TISSVersion getByVersionString(String version) {
		for (TISSVersion v : values()) {
			if (v.version.equals(version)) {
				return v;
			}
		}
		return null;
	}

	public static TISSVersion getLastVersion() {
		return VERSION_3_04_00;
	}
}
