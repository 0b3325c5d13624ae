/*
 * Base class for the TISS web service endpoints, holding the injected beans and the two shared
 * routines they call. commonMessageProcess converts an incoming service message to the internal
 * root type. It passes that message, with a LogContext built from the caller's principal and the
 * HTTPS flag, to the TISSCommunication bean, then converts the answer to the service response
 * type. licenseServerControl checks the license server with a temporary session. When that session
 * is rejected with certain codes, it falls back to a stored start key and then an emergency key,
 * throwing LicenseServerException when neither holds.
 */
package com.melratro.foundationws.tissws.implementation;

import com.melratro.foundationws.licenseserver.KeyType;
import com.melratro.foundationws.licenseserver.LsProperties;
import com.melratro.foundationws.licenseserver.LsPropertiesLocal;
import com.melratro.foundationws.licenseserver.LsSessionManager;
import com.melratro.foundationws.licenseserver.entity.LicenseServerKey;
import com.melratro.foundationws.licenseserver.service.LicenseServerKeyManager;
import com.melratro.foundationws.licenseserver.service.LicenseServerPropertyManager;
import com.melratro.foundationws.tissws.LogContext;
import com.melratro.foundationws.tissws.TISSCommunication;
import com.welmeren.license.exception.LicenseServerException;

import java.security.Principal;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Classe que implementa um conjunto de funcionalidades genéricas para os Serviços Web de acesso ao TISS.
 */
public abstract class TISSGenericWS {

  /**
   * Supplies the stored StartKey and EmergencialKey records read by the fallback checks.
   */
  @EJB(name = "htzfoundation/LicenseServerKeyManagerEJB/local")
  private LicenseServerKeyManager licenseServerKey;
  
  /**
   * Tells whether the license server is configured at all; licenseServerControl checks this before
   * anything else.
   */
  @EJB(name = "htzfoundation/LsPropertiesLocal/local")
  private LsPropertiesLocal       lsPropertiesLocal;

  @EJB
  protected LicenseServerPropertyManager licenseServerProperty2;
  
  @EJB
  protected TISSCommunication            communicationEJB;

  /**
   * Gives access to the message context holding the servlet request and to the caller's principal.
   */
  @Resource
  protected WebServiceContext            wsContext;

  /**
   * T is the incoming service message, U the service response and V the internal root type; the
   * unchecked cast to V relies on processMessage returning that root type.
   */
  @SuppressWarnings("unchecked")
  protected <T, U, V> U commonMessageProcess(Class<T> sourceClass, Class<U> responseClass, Class<V> rootClass, T sourceMessage, String versionString) throws Exception {

    System.out.println("WebService message received on: " + this.getClass());

    V inputMsg = MessageConverter.getInstance(rootClass, sourceClass).toRootMessage(sourceMessage, null, versionString);
    
    MessageContext msgContext = wsContext.getMessageContext();
    // Requires a servlet transport, because httpRequest is dereferenced below for isSecure().
    HttpServletRequest httpRequest = (HttpServletRequest) msgContext.get(MessageContext.SERVLET_REQUEST);
    
    Principal principal = null;
    // getUserPrincipal throws IllegalStateException outside a request; the exception is swallowed
    // and the log context then gets a null principal.
    try {
      principal = wsContext.getUserPrincipal();
    }
    catch (IllegalStateException e) {
      e.getMessage();
    }
    
    LogContext logContext = new LogContext(principal, LogContext.LogSource.WEB_SERVICE, requiresSecurity(), httpRequest.isSecure());
    
    V outputMessage = (V) communicationEJB.processMessage(inputMsg, versionString, logContext, null);

    U result = MessageConverter.getInstance(rootClass, responseClass).toServiceMessage(outputMessage, null, versionString);
    
    return result;
  }

  protected abstract boolean requiresSecurity();
  
  /**
   * Synchronized because every call uses the same fixed session id; without it, one call's finally
   * could remove a session that another call has just added and is still checking.
   */
  protected synchronized void licenseServerControl(String userLogin) throws LicenseServerException {
    // Controle de Sessão para o Licence Server
    String fakeSessionId = "135791113151719";

    boolean isConfigured = lsPropertiesLocal.isLSConfigured();
    
    if (isConfigured == false) {
      System.out.println("TISSGenericWS.licenseServerControl()");
      throw new LicenseServerException("License Server não foi configurado");
    }
    
    String licenseServerActive = null;
    licenseServerActive = LsProperties.get("active");
    
    // A missing "active" property is a configuration error, while any value other than "true"
    // (case ignored) skips the check and returns normally.
    if (null != licenseServerActive) {
      if (licenseServerActive.equalsIgnoreCase("true")) {
        // Cria sessão no servidor de licenças para o login
        try {
          try {
            // A failure to add the session is only logged; the validity check below still runs,
            // and the finally block removes the id whatever happens.
            LsSessionManager.addSession(fakeSessionId, userLogin);
          }
          catch (Exception e) {
            System.out.println("TISSGenericWS.licenseServerControl()");
            e.printStackTrace();
          }

          // Verifica se a sessão atual é válida.
          boolean isSessionValid = LsSessionManager.isSessionValid(fakeSessionId);

          // Only codes -1 and -999 lead to the key fallback; an invalid session with any other
          // code returns without error.
          if (isSessionValid == false) {
            // Recupera o código da atual sessão.
            int sessionCode = LsSessionManager.getSessionCode(((fakeSessionId)));

            // Se o código for -1 ou -999, é preciso atuar na Start Key ou na Emergencial Key.
            if (sessionCode == -1 || sessionCode == -999) {
              verifyStartKey();
            }
          }
          
        } catch(LicenseServerException e) {
              // License errors, including those raised by the key checks, reach the caller; any
              // other exception is logged and swallowed, so the request goes on.
              throw e;
        } catch (Exception e ) {
          System.out.println("[LICENSESERVER] - " + e.getLocalizedMessage());
          e.printStackTrace();
        } finally {
          // Removendo a mockada/temporária sessão...
          LsSessionManager.removeSession(fakeSessionId);
        }
      }
    } else {
      System.out.println("TISSGenericWS.licenseServerControl()");
      throw new LicenseServerException("Ocorreu um erro de configuração do LicenseServer");
    }
  }

  /**
   * A missing StartKey is fatal. A StartKey that fails validation passes the check on to the
   * emergency key, and a validation error is logged and rethrown.
   */
  private void verifyStartKey() throws LicenseServerException {
    // Procura a Start Key
    LicenseServerKey startKey = null;
    startKey = licenseServerKey.findLicenseServerKey("StartKey");
    // Verifica se ela foi encontrada.
    
    if (null == startKey){
      throw new LicenseServerException("Não foi possível se conectar com o servidor de licensas e o sistema não possui uma chave de inicialização. Favor entrar em contato com o administrador para que o mesmo cadastre a chave de inicialização do sistema.");
    } else {
      // Valida a Start Key; se inválida, recorre à Emergencial Key.
      boolean isValidStartKey = false;
        try {
          isValidStartKey =  LsSessionManager.validateKey(startKey.getKeyValue(), KeyType.StartKey);
        } catch (LicenseServerException e) {
          System.out.println("TISSGenericWS.verifyStartKey()");
          e.printStackTrace();
          throw e;
        }
      
      if (isValidStartKey == false){
        verifyEmergencialKey();
      }
    }
  }

  /**
   * Last fallback: throws when no EmergencialKey is stored or when it fails validation. The two
   * messages differ only in asking for a key or for a new key.
   */
  private void verifyEmergencialKey() throws LicenseServerException {
    // Procura a Emergencial Key
    LicenseServerKey emergencialKey = null;
    emergencialKey = licenseServerKey.findLicenseServerKey("EmergencialKey");
    
    // Verifica se ela foi encontrada.
    if (null == emergencialKey) {
      System.out.println("TISSGenericWS.verifyEmergencialKey()");
      throw new LicenseServerException("Não foi possível se conectar com o servidor de licensas, a chave de inicialização não é mais válida e o sistema também não possui uma chave de emergência válida. Favor entrar em contato com o administrador para que o mesmo cadastre uma chave de emergência.");
    } else {
      boolean isValidEmergencialKey = LsSessionManager.validateKey(emergencialKey.getKeyValue(), KeyType.EmergencialKey);
      if(!isValidEmergencialKey) {
        System.out.println("TISSGenericWS.verifyEmergencialKey()");
        throw new LicenseServerException("Não foi possível se conectar com o servidor de licensas, a chave de inicialização não é mais válida e o sistema também não possui uma chave de emergência válida. Favor entrar em contato com o administrador para que o mesmo cadastre uma nova chave de emergência.");
      }
    }
  }
}
