/*
 * Spring configuration that wires Micrometer Tracing's @NewSpan support and the
 * environment-tagging span filter, and runs after CommonAutoConfiguration. The parser feeds the
 * method invocation processor, which the SpanAspect uses to open spans around annotated methods;
 * AspectJ auto-proxying is enabled so that the aspect can apply. Each bean backs off when the
 * application already defines one of the matching type.
 */
package com.brisavio.itserr.marketplace.core.logging.autoconfigure;

import com.brisavio.itserr.marketplace.core.common.autoconfigure.CommonAutoConfiguration;

import io.micrometer.tracing.Tracer;
import io.micrometer.tracing.annotation.DefaultNewSpanParser;
import io.micrometer.tracing.annotation.ImperativeMethodInvocationProcessor;
import io.micrometer.tracing.annotation.MethodInvocationProcessor;
import io.micrometer.tracing.annotation.NewSpanParser;
import io.micrometer.tracing.annotation.SpanAspect;
import io.micrometer.tracing.exporter.SpanFilter;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.core.env.Environment;

@Configuration
@AutoConfigureAfter(CommonAutoConfiguration.class)
@EnableAspectJAutoProxy
public class TracingAutoConfiguration {
  // to manage the creation of manual spans with @NewSpan
  @Bean
  @ConditionalOnMissingBean(NewSpanParser.class)
  NewSpanParser newSpanParser() {
    return new DefaultNewSpanParser();
  }

  // to manage the creation of manual spans with @NewSpan
  @Bean
  @ConditionalOnMissingBean(MethodInvocationProcessor.class)
  MethodInvocationProcessor methodInvocationProcessor(NewSpanParser newSpanParser, Tracer tracer, BeanFactory beanFactory) {
    // Both beanFactory::getBean references let the processor fetch resolver beans by class from
    // the context; a Tracer bean must exist, or this bean cannot be created.
    return new ImperativeMethodInvocationProcessor(newSpanParser, tracer, beanFactory::getBean, beanFactory::getBean);
  }

  // to manage the creation of manual spans with @NewSpan
  @Bean
  @ConditionalOnMissingBean(SpanAspect.class)
  SpanAspect spanAspect(MethodInvocationProcessor methodInvocationProcessor) {
    return new SpanAspect(methodInvocationProcessor);
  }

  /**
   * Only another DefaultSpanFilter suppresses this bean, not other SpanFilter beans; the filter is
   * on unless core-logging.tracing.default-span-filter.enabled is set to something other than
   * true.
   */
  @Bean
  @ConditionalOnMissingBean(DefaultSpanFilter.class)
  @ConditionalOnProperty(prefix = DefaultSpanFilter.PROPERTY_PREFIX, value = "enabled", havingValue = "true", matchIfMissing = true)
  SpanFilter defaultSpanFilter(Environment environment) {
    return new DefaultSpanFilter(environment);
  }
}
