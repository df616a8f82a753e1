/*
 * An empty Spring configuration class that defines no beans.
 */
package com.brisavio.itserr.marketplace.core.common.autoconfigure;

import org.springframework.context.annotation.Configuration;

@Configuration
public class CommonAutoConfiguration {
}
