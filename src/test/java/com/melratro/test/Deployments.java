package com.melratro.test;

import java.io.File;

import org.jboss.shrinkwrap.api.ShrinkWrap;
import org.jboss.shrinkwrap.api.spec.WebArchive;

/**
 * The archive the build produced, as the program deploys it, with the test classes added.
 */
public final class Deployments {

	private Deployments() {
	}

	public static WebArchive program(Class<?>... tests) {
		return ShrinkWrap.createFromZipFile(WebArchive.class, new File("target/htzfoundation.war"))
				.addClasses(tests).addClass(Deployments.class);
	}
}
