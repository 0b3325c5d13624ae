package com.melratro.foundationws.usermanager.service;

import javax.ejb.Remote;

/**
 * Remote view of provider management, with the methods of the local view.
 */
@Remote
public interface ProviderManagerRemote extends ProviderManager {
}
