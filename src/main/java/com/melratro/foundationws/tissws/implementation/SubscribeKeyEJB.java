package com.melratro.foundationws.tissws.implementation;

import com.melratro.foundationws.tissws.SubscribeKeyLocal;
import com.welmeren.foundation.radartiss.entity.SubscribeKey;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.jboss.annotation.ejb.LocalBinding;

/**
 * Implementação da Interface SubscribeKeyLocal (EJB)
 */
@Stateless(name = "ejb3/SubscribeKeyEJB")
@LocalBinding(jndiBinding = "ejb3/SubscribeKeyEJB")
public class SubscribeKeyEJB implements SubscribeKeyLocal {

  @PersistenceContext(name = "DSFoundationAutorizadorEJB")
  private EntityManager em;

  /**
   * Inserts when findByKey returns null and merges otherwise. System properties are refreshed in
   * both cases.
   */
  public SubscribeKey createProperty(SubscribeKey entity) {
    if (findByKey(entity.getKey()) == null) {
      em.persist(entity);
    }
    else {
      em.merge(entity);
    }

    setPropertiesConfiguration();
    return entity;
  }

  public void RemoveSubscribeKey(SubscribeKey entity) {
    em.remove(em.getReference(SubscribeKey.class, entity.getKey()));
    System.clearProperty(entity.getKey());
    setPropertiesConfiguration();
  }

  @SuppressWarnings("unchecked")
  public List<SubscribeKey> findAll() {
    List<SubscribeKey> result = em.createQuery("SELECT t FROM SubscribeKey t").getResultList();
    return result;
  }

  @SuppressWarnings("unchecked")
  public List<SubscribeKey> findPartOfName(String key) {
    try {
      List<SubscribeKey> entity =
          em.createQuery("SELECT t FROM SubscribeKey t WHERE t.key LIKE :key").setParameter("key", "%" + key + "%").getResultList();
      return entity;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Matches key exactly. Returns null on any exception, which getSingleResult raises for
   * zero or several rows.
   */
  public SubscribeKey findByKey(String key) {
    try {
      SubscribeKey entity =
          (SubscribeKey) em.createQuery("SELECT t FROM SubscribeKey t WHERE t.key = :key").setParameter("key", key).getSingleResult();
      return entity;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Copies every stored key and value into JVM system properties. Nothing here clears a property;
   * RemoveSubscribeKey clears the property of the key it removes. An entry that fails, such as one
   * with a null key or value, is skipped and the loop goes on.
   */
  public void setPropertiesConfiguration() {
    try {
      List<SubscribeKey> subscribeKeyList = this.findAll();
      if ((subscribeKeyList != null) && (subscribeKeyList.size() > 0)) {
        for (SubscribeKey subscribeKey : subscribeKeyList) {
          if (subscribeKey != null) { // valida sua existência
            try {
              System.setProperty(subscribeKey.getKey(), subscribeKey.getValue());
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
