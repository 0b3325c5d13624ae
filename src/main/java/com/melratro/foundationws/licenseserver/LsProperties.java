/*
 * Keeps license-server settings in a Properties table that stores every value except
 * implantation.key as DES-ciphered Base64 text and deciphers it on read. Static methods reach that
 * table through one lazily created shared instance. isConfigured copies the rows held by
 * LicenseServerPropertyManager into the instance once and clears them again when the store is
 * empty, while persist writes the keys listed in ppeMap back to the store. The virtual "active"
 * key and validateImplantationKey decode an RSA-protected base-36 implantation key into the two
 * codes it accepts for federation.id. getError turns negative license-server return codes into
 * Portuguese messages.
 */
package com.melratro.foundationws.licenseserver;

import com.melratro.foundationws.licenseserver.entity.LicenseServerProperty;
import com.melratro.foundationws.licenseserver.service.LicenseServerPropertyManager;
import com.melratro.foundationws.licenseserver.util.LsUtils;
import com.melratro.foundationws.licenseserver.util.checksum.ChecksumType;
import com.welmeren.license.exception.LicenseServerException;
import com.welmeren.utils.ejb.ServiceLocator;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.NamingException;
import javax.persistence.PersistenceException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jboss.security.Base64Utils;

/**
 * Classe de manipulacao de propriedades da aplicacao, abstraindo a necessidade
 * de conhecer em onde elas estao armazenadas
 */
@Stateless(name = "LsPropertiesLocal")
public class LsProperties extends Properties implements LsPropertiesLocal {
	/**
	 * When it is still null, isConfigured and persist look it up by its JNDI name through
	 * ServiceLocator before using it.
	 */
	@EJB(name = "htzfoundation/LicenseServerPropertyManagerEJB/local")
	private static LicenseServerPropertyManager licenseServerProperty;

	private static final long serialVersionUID = 1L;

	/**
	 * Lists the settings that persist writes and that isConfigured deciphers on load; the Boolean
	 * tells persist whether to cipher the value, and all five entries are true.
	 */
	private Map<String, Boolean> ppeMap = null;

	/**
	 * Message for each negative return code, filled by fillErrorTable and read by getError.
	 */
	private Map<Integer, String> errorTable = null;
	
	/**
	 * Initializes this object only while no shared instance exists; otherwise the body does
	 * nothing beyond constructing the superclass.
	 */
	public LsProperties() {
		if (null == instance) {
			fillErrorTable();
			{ // inicializando o ppeMap, que contem na forma:
				// 'nome da propriedade' / 'a propriedade eh cifrada'
				ppeMap = new HashMap<String, Boolean>();
				ppeMap.put("federation.id", true);
				ppeMap.put("license.module", true);
				ppeMap.put("license.server.host", true);
				ppeMap.put("license.server.port", true);
				ppeMap.put("implantation.key", true);
			}
			// Defaults go through the overridden setProperty, so they are also held in ciphered
			// form.
			setProperty("pulse.interval", "150");
			try {
				String ip = InetAddress.getLocalHost().getHostAddress();
				setProperty("localhost.ip", ip);
			} catch (UnknownHostException e) {
				e.printStackTrace();
				// If the local host cannot be resolved, the loopback address is stored instead.
				setProperty("localhost.ip", "127.0.0.1");
			}
			// Publishes a separately built object as the shared instance; when getInstance made
			// this call, it then replaces that object with this one.
			instance = new LsProperties(true);
		}
	}

	/**
	 * Repeats the initialization without touching the shared instance, so the public constructor
	 * can build one from inside itself without recursing.
	 */
	protected LsProperties(boolean loadDefaults) {
		fillErrorTable();
		{ // inicializando o ppeMap, que contem na forma:
			// 'nome da propriedade' / 'a propriedade eh cifrada'
			ppeMap = new HashMap<String, Boolean>();
			ppeMap.put("federation.id", true);
			ppeMap.put("license.module", true);
			ppeMap.put("license.server.host", true);
			ppeMap.put("license.server.port", true);
			ppeMap.put("implantation.key", true);
		}
		setProperty("pulse.interval", "150");
		try {
			String ip = InetAddress.getLocalHost().getHostAddress();
			setProperty("localhost.ip", ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			setProperty("localhost.ip", "127.0.0.1");
		}
	}

	private Provider bcProvider = null;

	/**
	 * Registers the BouncyCastle provider and looks it up by the name "BC" on the first call for
	 * this object, then returns the cached reference; the RSA key factory and ciphers depend on
	 * it.
	 */
	protected synchronized Provider bcProvider() {
		if (null == bcProvider) {
			Security.addProvider(new BouncyCastleProvider());
			bcProvider = Security.getProvider("BC");
		}
		return bcProvider;
	}

	private void fillErrorTable() {
		// A TreeMap keeps the codes sorted; codes that are not listed here, such as -4, make
		// getError return null.
		errorTable = new TreeMap<Integer, String>();
		errorTable.put(new Integer(-1), "Servidor de Licenças não está respondendo.");
		errorTable.put(new Integer(-2), "Erro nos parâmetros.");
		errorTable.put(new Integer(-3), "Data de expiração inválida.");
		errorTable.put(new Integer(-5), "Erro no ap7srv.ini (ou mp8srv.ini), seção LicenseServer.");
		errorTable.put(new Integer(-6), "Erro interno inesperado.");
		errorTable.put(new Integer(-7), "Já existe licença em uso para este 'Owner' (IP Server+ Porta+Número da thread).");
		errorTable.put(new Integer(-9), "Data do Servidor de Licenças difere da data do Servidor Protheus.");
		errorTable.put(new Integer(-10), "Não foi possível mudar o tipo de licença, manteve a anterior.");
		errorTable.put(new Integer(-11), "(Numerador) Chave não encontrada.");
		errorTable.put(new Integer(-12), "(Numerador) Chave já existia.");
		errorTable.put(new Integer(-13), "Não existe nenhuma licença em uso para este 'Owner' (IP Server+ Porta+Número da thread).");
		errorTable.put(new Integer(-20), "Excedeu número de licenças.");
		errorTable.put(new Integer(-30), "Excedeu número de Processos.");
		errorTable.put(new Integer(-40), "Licença expirou (data).");
		errorTable.put(new Integer(-50), "Erro no Checksum. Verifique se o ID informado é o mesmo do documento e se os dados foram digitados corretamente (data de expiração, número de licenças de cada módulo e número do CheckSum).");
		errorTable.put(new Integer(-70), "Hasp não encontrado.");
		errorTable.put(new Integer(-80), "Erro na tentativa de salvar arquivo de configuração.");
		errorTable.put(new Integer(-101), "Time-out: erro na operação de escrita (HASP).");
		errorTable.put(new Integer(-102), "Endereço está fora dos limites.");
		errorTable.put(new Integer(-103), "Dispositivo de segurança HASP não está conectado ou o HASP não é o fornecido pela Microsiga.");
		errorTable.put(new Integer(-104), "HASP foi encontrado, mas não é um MemoHASP (que é o tipo do Hasp utilizado pela Microsiga.).");
		errorTable.put(new Integer(-105), "Erro na operação de escrita (HASP).");
		errorTable.put(new Integer(-106), "Erro HASP: a porta paralela não está disponível no momento. Outro dispositivo conectado a ela, como, por exemplo, uma impressora, está ativa.");
		errorTable.put(new Integer(-107), "O tamanho do buffer é muito pequeno. Este erro somente ocorre com serviços que requerem um tamanho de buffer mínimo.");
		errorTable.put(new Integer(-108), "O hardware não suporta o serviço solicitado. Este serviço requer um HASP4..");
		errorTable.put(new Integer(-110), "Acesso ao ID do Hasp está proibido porque a aplicação está rodando através de uma janela remota no 'Citrix Mainframe' ou 'Windows Terminal Server' (por segurança, a aplicação só pode ser rodada na própria máquina).");
		errorTable.put(new Integer(-111), "Acesso ao ID está proibido porque a aplicação está rodando no 'Citrix Mainframe' ou 'Windows Terminal Server' ('service pack' 4+ é necessário para detectar se está rodando na própria máquina).");
		errorTable.put(new Integer(-112), "Um parâmetro passado ao serviço não é válido ou está fora dos limites.");
		errorTable.put(new Integer(-200), "Não foi possível abrir o driver do HASP. Instale o 'Hasp Device Driver' segundo o manual de instalação do Protheus, no tópico 'Instalação do driver do HASP'.");
		errorTable.put(new Integer(-201), "Não foi possível ler o driver do HASP.");
		errorTable.put(new Integer(-202), "Não foi possível fechar o driver do HASP.");
		errorTable.put(new Integer(-210), "Não foi possível abrir o driver do HASP. Refere-se a aplicações DOS.");
		errorTable.put(new Integer(-211), "Não foi possível ler o driver do HASP. Refere-se a aplicações DOS.");
		errorTable.put(new Integer(-212), "Não foi possível fechar o driver do HASP. Refere-se a aplicações DOS.");
		errorTable.put(new Integer(-1000), "Serviço inválido.");
		errorTable.put(new Integer(-303), "Driver Compact-500 não instalado.");
		errorTable.put(new Integer(-307), "Plugue Compact-500 não encontrado na porta paralela e nem USB.");
		errorTable.put(new Integer(-998), "Licença de implantação inválida.");
		errorTable.put(new Integer(-999), "Controle inexistente (Sessão inexistente).");
	}

	/**
	 * Returns true once the stored settings are loaded into the shared instance, and false when
	 * the store holds no rows.
	 */
	public static boolean isConfigured() {
		boolean isConfigured = false;
		LsProperties thisInstance = LsProperties.getInstance();
		// The isPersisted marker shows that the settings were already loaded or written during
		// this run.
		if (thisInstance.containsKey("isPersisted")) {
			isConfigured = true;
		}

		if (licenseServerProperty == null) {
			try {
				licenseServerProperty = (LicenseServerPropertyManager) ServiceLocator.getInstance().getService("ejb3/LicenseServerPropertyManagerLocal");
			} catch (NamingException e) {
				
				e.printStackTrace();
			}
		}

		// The store is queried on every call, even when the marker is present, so an emptied store
		// is still noticed.
		Collection<LicenseServerProperty> allLicenseServerProperty = licenseServerProperty.findAllLicenseServerProperty();
		
		// With no stored rows, the five settings and the marker are dropped from memory so that
		// they match the store.
		if (allLicenseServerProperty.size() == 0) {
			thisInstance.remove("federation.id");
			thisInstance.remove("license.module");
			thisInstance.remove("license.server.host");
			thisInstance.remove("license.server.port");
			thisInstance.remove("implantation.key");
			thisInstance.remove("isPersisted");
			return false;
		}
		
		
		if (!isConfigured) {
			for (LicenseServerProperty propertyData : allLicenseServerProperty) {
				String propertyValue = propertyData.getValue();
				if (thisInstance.ppeMap.containsKey(propertyData.getName())) {
					try {
						// Stored values of ppeMap keys are ciphered by persist; if deciphering
						// fails, the stored text is kept as it is.
						propertyValue = thisInstance.decript(propertyValue);
					} catch (LicenseServerException e) {
						e.printStackTrace();
					}
				}
				// setProperty ciphers the value again for in-memory storage.
				thisInstance.setProperty(propertyData.getName(), propertyValue);
				isConfigured = true;
			}
			if (allLicenseServerProperty.size() > 0) {
				thisInstance.setProperty("isPersisted", "true");
			}
		}
		return isConfigured;
	}

	/**
	 * Writes each ppeMap key that currently has a value through createLicenseServerProperty, then
	 * sets the isPersisted marker, which is not stored itself.
	 */
	public static void persist() throws PersistenceException, LicenseServerException {
		LsProperties thisInstance = LsProperties.getInstance();
		if (licenseServerProperty == null) {
			try {
				licenseServerProperty = (LicenseServerPropertyManager) ServiceLocator.getInstance().getService("ejb3/LicenseServerPropertyManagerLocal");
			} catch (NamingException e) {
				throw new LicenseServerException(e);
			}
		}
		Set<String> propertiesKeySet = thisInstance.stringPropertyNames();
		for (String propertyKey : propertiesKeySet) {
			if (thisInstance.ppeMap.containsKey(propertyKey)) {
				// getProperty returns the deciphered text, so the value is ciphered exactly once
				// before it is stored.
				String propertyValue = thisInstance.getProperty(propertyKey);
				if (thisInstance.ppeMap.get(propertyKey)) {
					propertyValue = thisInstance.encript(propertyValue);
				}
				licenseServerProperty.createLicenseServerProperty(propertyKey, propertyValue);
			}
		}
		thisInstance.setProperty("isPersisted", "true");
	}

	private static LsProperties instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one shared instance.
	 */
	private synchronized static LsProperties getInstance() {
		if (null == instance) {
			instance = new LsProperties();
		}
		return instance;
	}

	/**
	 * Returns the previous value as held in memory, which is ciphered unless the name is
	 * implantation.key.
	 */
	public static Object set(String propertyName, String propertyValue) {

		return getInstance().setProperty(propertyName, propertyValue);
	}

	/**
	 * Returns the deciphered value, the "active" result or null; it never actually throws
	 * LicenseServerException.
	 */
	public static String get(String propertyName) throws LicenseServerException {
		return getInstance().getProperty(propertyName);
	}

	/**
	 * Any zero or positive code means success; for example, getError(-20) gives the message about
	 * exceeding the number of licenses.
	 */
	public static String getError(int errorCode) {
		if (errorCode >= 0) {
			return "Ok.";
		}
		return getInstance().errorTable.get(new Integer(errorCode));
	}

	protected String encript(String value) throws LicenseServerException {
		return endeOper(value, Cipher.ENCRYPT_MODE);
	}

	protected String decript(String value) throws LicenseServerException {
		return endeOper(value, Cipher.DECRYPT_MODE);
	}

	/**
	 * Runs DES in CBC mode with PKCS5 padding and a fixed key and IV, so the same input always
	 * produces the same output; ciphertext length rounds up to the next multiple of 8, for example
	 * 5 bytes give 8 and 8 bytes give 16.
	 */
	protected byte[] doOper(int cipherOper, byte[] source) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
			IllegalBlockSizeException, BadPaddingException {
		// chave DES: preencher com o valor real
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		IvParameterSpec paramSpec = new IvParameterSpec(new byte[] { 1, 5, 9, 13, 17, 21, 25, 29 });
		cipher.init(cipherOper, key, paramSpec);
		byte[] result = cipher.doFinal(source);
		return result;
	}

	private String endeOper(String value, int oper) throws LicenseServerException {
		String result = null;
		try {
			// Encryption works on the platform-default bytes of the text and decryption on
			// Base64-decoded text; a null value on encryption raises an unwrapped
			// NullPointerException.
			byte[] inputData = (Cipher.ENCRYPT_MODE == oper) ? value.getBytes() : Base64Utils.fromb64(value);
			byte[] outputData = doOper(oper, inputData);
			// Decryption rebuilds the text with the default charset, while encryption returns
			// Base64 so the result can be stored as a String.
			result = (Cipher.DECRYPT_MODE == oper) ? new String(outputData) : Base64Utils.tob64(outputData);
		} catch (InvalidKeyException e) {
			throw new LicenseServerException(e);
		} catch (InvalidKeySpecException e) {
			throw new LicenseServerException(e);
		} catch(NoSuchAlgorithmException e){
			throw new LicenseServerException(e);
		} catch(NoSuchPaddingException e){
			throw new LicenseServerException(e);
		} catch(InvalidAlgorithmParameterException e){
			throw new LicenseServerException(e);
		} catch(NumberFormatException e){
			throw new LicenseServerException(e);
		} catch(IllegalBlockSizeException e){
			throw new LicenseServerException(e);
		} catch(BadPaddingException e){
			throw new LicenseServerException(e);
		}
		return result;
	}

	@Override
	public String setProperty(String key, String value) {
		String result = null;
		try {
			if ("implantation.key".equals(key)) {
				result = (String) super.setProperty(key, value);
			} else {
				String encripted = encript(value);
				result = (String) super.setProperty(key, encripted);
			}
		} catch (LicenseServerException e) {
			// The failure is swallowed, so a null return can mean either no previous value or a
			// failed write.
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	public String getProperty(String key) {
		String result = null;
		String property = null;
		try {
			// "active" is not stored: it is worked out from implantation.key and the deciphered
			// federation.id.
			if ("active".equals(key)) {
				String implantationKey = super.getProperty("implantation.key");
				Map<String, Boolean> decodedMap = decodeImplantationKey(implantationKey);
				String federationId = this.getProperty("federation.id");
				// If federation.id matches neither decoded code, get returns null and toString
				// throws NullPointerException, which the catch below turns into null.
				result = decodedMap.get(federationId).toString();
			} else if("implantation.key".equals(key)){
				result = super.getProperty(key);
			} else {
				property = super.getProperty(key);
				if (property != null) {
					result = decript(property);	
				}
				
			}
		} catch (LicenseServerException e) {
			e.printStackTrace();
			result = null;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			result = null;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			result = null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			result = null;
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			result = null;
		} catch (BadPaddingException e) {
			e.printStackTrace();
			result = null;
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			result = null;
		} catch (NullPointerException | NumberFormatException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Returns two entries: the code that marks the federation as active maps to true, and the code
	 * that marks it inactive maps to false.
	 */
	protected Map<String, Boolean> decodeImplantationKey(String implantationKey) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, InvalidKeySpecException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		Key key = getPublicKey();
		Cipher cipher = Cipher.getInstance("RSA/None/NoPadding", bcProvider());
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The key is base-36 text; toByteArray may add a leading sign byte before the raw RSA
		// decryption.
		BigInteger bigo = new BigInteger(implantationKey, 36);
		byte[] decripted = doCipherOperation(bigo.toByteArray(), cipher);

		String decriptedStr = new String(decripted);

		// The -1 and +1 offsets are the opposites of the +1 and -1 that encodeImplantationKey
		// passes for active and inactive keys.
		String ifActiveStr = LsUtils.transformCode(decriptedStr, 36, 10, -1, 12);
		String ifInactiveStr = LsUtils.transformCode(decriptedStr, 36, 10, 1, 12);
		HashMap<String, Boolean> result = new HashMap<String, Boolean>();
		// The appended checksum is part of the code, so federation.id must equal the transformed
		// text followed by its checksum to match.
		String activeKey = ifActiveStr.concat((String) LsUtils.calculateChecksum(ifActiveStr, ChecksumType.CNPJ));
		String inactiveKey = ifInactiveStr.concat((String) LsUtils.calculateChecksum(ifInactiveStr, ChecksumType.CNPJ));
		result.put(activeKey, Boolean.TRUE);
		result.put(inactiveKey, Boolean.FALSE);
		return result;
	}

	// processa a entrada em blocos, conforme o tamanho de saida do cipher
	private byte[] doCipherOperation(byte[] source, Cipher cipher) throws IllegalBlockSizeException, BadPaddingException {
		ArrayList<Byte> sourceList = new ArrayList<Byte>();
		for (byte b : source) {
			sourceList.add(Byte.valueOf(b));
		}

		ArrayList<Byte> sbCiphered = new ArrayList<Byte>();
		while (!sourceList.isEmpty()) {
			// Block size follows the cipher's output size for the remaining bytes, with at least 8
			// once more than 7 bytes remain; for example, if this gives 8, a 12-byte input is
			// ciphered as 8 bytes and then 4 bytes, and the outputs are joined.
			int bufferSize = cipher.getOutputSize(sourceList.size());
			bufferSize = ((bufferSize < 8) && (sourceList.size() > 7)) ? 8 : bufferSize;

			byte[] inputArr = null;
			if (sourceList.size() < bufferSize) {
				inputArr = new byte[sourceList.size()];
			} else {
				inputArr = new byte[bufferSize];
			}
			for (int i = 0; i < inputArr.length; i++) {
				inputArr[i] = sourceList.remove(0).byteValue();
			}
			// Each block is finished separately, so no cipher state carries over from one block to
			// the next.
			byte[] outputArr = cipher.doFinal(inputArr);
			for (byte b : outputArr) {
				sbCiphered.add(Byte.valueOf(b));
			}
		}

		byte[] ciphered = new byte[sbCiphered.size()];
		for (int i = 0; i < sbCiphered.size(); i++) {
			ciphered[i] = sbCiphered.get(i).byteValue();
		}
		return ciphered;
	}

	/**
	 * Reverses decodeImplantationKey: it shifts the id into base 36, ciphers it with the private
	 * key and turns the result into a 12-character base-36 key.
	 */
	protected String encodeImplantationKey(String identificationId, boolean activeLs) throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, InvalidKeySpecException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		// getPrivateKey always throws here, so this method ends with UnsupportedOperationException
		// before any ciphering.
		Key key = getPrivateKey();
		Cipher cipher = Cipher.getInstance("RSA/None/NoPadding", bcProvider());
		cipher.init(Cipher.ENCRYPT_MODE, key);

		int addNum = activeLs ? 1 : -1;
		String source = LsUtils.transformCode(identificationId, 10, 36, addNum, 8);

		byte[] encripted = doCipherOperation(source.getBytes(), cipher);
		// The ciphered bytes are read as a signed number, then written in decimal and converted to
		// base 36.
		BigInteger bigo = new BigInteger(encripted);
		String result = LsUtils.transformCode(bigo.toString(10), 10, 36, 0, 12);

		return result;
	}

	/**
	 * Throws unconditionally, so only decoding with the public key works in this class.
	 */
	protected Key getPrivateKey() throws InvalidKeySpecException, NoSuchAlgorithmException {
		// Esta chave nao deve estar disponivel no softLS!!!
		throw new UnsupportedOperationException("Acesso a chave privada é restrito");
	}

	protected Key getPublicKey() throws InvalidKeySpecException, NoSuchAlgorithmException {
		byte[] encoded = { 48, 36, 48, 13, 6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1, 5, 0, 3, 19, 0, 48, 16, 2, 9, 0, -54, -94, 23, -115, -112, 17, -3, 85, 2, 3, 1, 0, 1 };
		String modulus = "14601258838663494997";
		String exponent = "65537";

		KeyFactory keyFactory = KeyFactory.getInstance("RSA", bcProvider());
		// Builds the key from the decimal modulus and public exponent through the BouncyCastle key
		// factory.
		RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(new BigInteger("14601258838663494997", 10), new BigInteger("65537", 10));
		RSAPublicKey result = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

		return result;
	}

	/**
	 * Wraps the checked cryptographic failures in LicenseServerException; runtime errors such as a
	 * non-base-36 key propagate unchanged.
	 */
	protected static Map<String, Boolean> restoreKeyInfo(String implantationKey) throws LicenseServerException {
		Map<String, Boolean> result = null;
		try {
			result = getInstance().decodeImplantationKey(implantationKey);
		} catch (InvalidKeyException e) {
			throw new LicenseServerException(e);
		} catch (BadPaddingException e) {
			throw new LicenseServerException(e);
		} catch (IllegalBlockSizeException e) {
			throw new LicenseServerException(e);
		} catch (InvalidKeySpecException e) {
			throw new LicenseServerException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new LicenseServerException(e);
		} catch (NoSuchPaddingException e) {
			throw new LicenseServerException(e);
		}
		return result;
	}

	/**
	 * Returns true when federationId equals either decoded code, whether that code marks the
	 * federation active or inactive; any failure gives false.
	 */
	public static boolean validateImplantationKey(String implantationKey, String federationId) {
		Boolean result = null;
		
		try {
			Map<String, Boolean> candidateMap = restoreKeyInfo(implantationKey);
			// A key built for an inactive federation still validates, because only the presence of
			// the code is checked, not its Boolean.
			result = candidateMap.get(federationId);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return null != result;
	}

	/**
	 * Exposes the static check through the local EJB interface.
	 */
	@Override
	public boolean isLSConfigured() {
		return isConfigured();

	}

}
