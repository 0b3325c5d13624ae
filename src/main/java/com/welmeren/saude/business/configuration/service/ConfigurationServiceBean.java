/*
 * Stores key/value configuration rows through JPA and copies them into JVM system properties.
 * saveConfiguration looks up each submitted entry by key, inserts new keys, merges changed ones,
 * then reloads every row and sets each one as a system property. removeConfiguration deletes a row
 * and clears its property, so these two write methods are what keep the table and the properties
 * in step. The two finders read the whole table, one as a key map in its own transaction, the
 * other as view objects.
 */
package com.welmeren.saude.business.configuration.service;

import com.welmeren.foundation.radartiss.entity.PropertieConfigData;
import com.welmeren.saude.business.configuration.common.PropertieConfigVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.EntityNotFoundException;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@SuppressWarnings({ "rawtypes", "unchecked" })
@LocalBinding(jndiBinding = ConfigurationService.JNDI_NAME)
public class ConfigurationServiceBean implements ConfigurationService {

    private static Logger log = Logger.getLogger(ConfigurationServiceBean.class.getName());

    @PersistenceContext(name = "DSFoundationAutorizadorEJB")
    private EntityManager em;

    @Override
    public PropertieConfigData openConfiguration() throws Exception {
        return null;
    }

    @Override
    public void saveConfiguration(List<PropertieConfigVO> list) throws Exception {
        try {
            PropertieConfigData persist;
            for (PropertieConfigVO integratorConfigVO : list) {
                // A key that is not stored yet is persisted as new; for a stored key, a merge
                // happens only when value or description differ: stored "10" with submitted "20"
                // merges, while equal value and description cause no write.
                persist = findPropertie(integratorConfigVO.getPropertieConfigData().getKey_());
                if (persist == null) {
                    em.persist(integratorConfigVO.getPropertieConfigData());

                } else {
                    if (!integratorConfigVO.getPropertieConfigData().getValue_().equals(persist.getValue_())
                            || !integratorConfigVO.getPropertieConfigData().getDescription()
                                    .equals(persist.getDescription())) {

                        em.merge(integratorConfigVO.getPropertieConfigData());
                    }
                }
            }

            // Runs after the loop and sets every stored row as a property, not only the rows saved
            // here.
            setConfigurationSystemProperties();

        } catch (Exception e) {
            // A failure stops the loop, is printed and is passed on to the caller.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Map<String, PropertieConfigData> findAllConfiguration() throws Exception {
        Query q = em.createQuery("Select i from " + PropertieConfigData.class.getSimpleName() + " i");
        List<PropertieConfigData> result = null;
        Map<String, PropertieConfigData> map = new HashMap<String, PropertieConfigData>();
        try {
            result = q.getResultList();
            for (PropertieConfigData data : result) {
                // If two rows share a key, the row read last wins.
                map.put(data.getKey_(), data);
            }
        } catch (NoResultException e) {
            log.info("No data found in " + PropertieConfigData.class.getSimpleName());
        } catch (EntityNotFoundException e) {
            log.info("No data found in " + PropertieConfigData.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return map;
    }

    @Override
    public List<PropertieConfigVO> findAllConfigurationList() throws Exception {
        Query q = em.createQuery("Select i from " + PropertieConfigData.class.getSimpleName() + " i");
        List<PropertieConfigVO> result = new ArrayList<PropertieConfigVO>();
        List<PropertieConfigData> data = Collections.emptyList();
        try {
            data = q.getResultList();
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage());
            throw e;
        }
        // Each row becomes a new view object, unselected and read-only; no rows gives an empty
        // list, not null.
        for (PropertieConfigData propertieConfigData : data) {
            PropertieConfigVO vo = new PropertieConfigVO();
            vo.setPropertieConfigData(propertieConfigData);
            vo.setSelected(false);
            vo.setSomenteLeitura(true);
            result.add(vo);
        }
        return result;
    }

    @Override
    public void removeConfiguration(PropertieConfigData propertieConfigData) {

        try {
            // Removal acts on the managed instance found by key, so an argument that carries only
            // the key is enough; with no match, nothing is removed and no property is cleared.
            PropertieConfigData remove = findPropertie(propertieConfigData.getKey_());
            if (remove != null) {
                String key = propertieConfigData.getKey_();
                em.remove(remove);
                System.clearProperty(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    private PropertieConfigData findPropertie(String key_) {

        String query = "Select i from PropertieConfigData i where i.key_ =:key_";
        Query q = em.createQuery(query);
        q.setParameter("key_", key_);
        PropertieConfigData data = new PropertieConfigData();
        try {
            // No match goes to the NoResultException branch and returns null; more than one match
            // raises another exception, which the generic branch rethrows wrapped.
            data = (PropertieConfigData) q.getSingleResult();
        } catch (NoResultException no) {
            log.error("Nenhuma propriedade encontrada com esta key_: " + key_);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return data;
    }

    @Override
    public void setConfigurationSystemProperties() throws Exception {
        List<PropertieConfigVO> list = this.findAllConfigurationList();
        for (PropertieConfigVO propertie : list) {
            // System.setProperty throws NullPointerException on a null key or value, which stops
            // the loop with the earlier rows already set.
            System.setProperty(propertie.getPropertieConfigData().getKey_(), propertie.getPropertieConfigData()
                    .getValue_());
        }

    }

}
