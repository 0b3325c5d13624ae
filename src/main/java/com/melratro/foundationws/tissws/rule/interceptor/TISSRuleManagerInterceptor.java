/*
 * Around-invoke interceptor that prints the intercepted call's parameters to standard output and
 * then throws MensagemTISSInesperada. It never calls ctx.proceed(), so the target method never
 * runs and every intercepted call ends in that exception.
 */
package com.melratro.foundationws.tissws.rule.interceptor;

import br.gov.vellavo.tissnet.ws.v20201.MensagemTISSInesperada;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

public class TISSRuleManagerInterceptor {
	
	@AroundInvoke
	public Object fireRuleIntercept(InvocationContext ctx) throws Exception {
		
		System.out.println("TISSRuleManagerInterceptor fireRuleIntercept");
		
		System.out.println("params:\n");
		
		Object[] param = ctx.getParameters();
		
		for (Object object : param) {
			System.out.println(object);
		}
		
		System.out.println("end param\n");
		
		throw new MensagemTISSInesperada("Regra processada....", "Teste");
	}
}
