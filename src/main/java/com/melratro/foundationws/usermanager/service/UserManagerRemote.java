package com.melratro.foundationws.usermanager.service;

import javax.ejb.Remote;

/**
 * Remote view of system user management, with the methods of the local view.
 */
@Remote
public interface UserManagerRemote extends UserManager {
}
