package com.melratro.saude.egp.util;

import org.apache.log4j.Logger;

/**
 * Stand-in for the UNICOO library's utilities: the event log goes to log4j under the source's
 * name.
 */
public class Utilitarios {

	public static void loga_eventos(String origem, String mensagem, StNivelLog nivel) {
		Logger log = Logger.getLogger(origem);
		if (nivel == StNivelLog.STERRO) {
			log.error(mensagem);
		} else {
			log.info(mensagem);
		}
	}
}
