/*
 * Local interface for storing, listing, looking up by key or name fragment, and removing
 * SubscribeKey records, plus a configuration call, bound under JNDI_NAME.
 */
package com.melratro.foundationws.tissws;

import com.welmeren.foundation.radartiss.entity.SubscribeKey;

import java.util.List;

import javax.ejb.Local;

@Local
public interface SubscribeKeyLocal {

	final static String JNDI_NAME = "ejb3/SubscribeKeyEJB";

	public SubscribeKey createProperty(SubscribeKey subscribeKey);

	public List<SubscribeKey> findAll();

	public SubscribeKey findByKey(String key);

	public void RemoveSubscribeKey(SubscribeKey subscribeKey);

	public List<SubscribeKey> findPartOfName(String name);
	
	public void setPropertiesConfiguration();

}
