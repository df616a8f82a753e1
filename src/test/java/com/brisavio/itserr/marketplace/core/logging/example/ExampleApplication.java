/*
 * Starts a Spring Boot context, calls one @NewSpan-annotated method, then closes the context, so a
 * span is recorded and passed to a reporter that prints its name and tags to standard output.
 */
package com.brisavio.itserr.marketplace.core.logging.example;

import io.micrometer.tracing.annotation.NewSpan;
import io.micrometer.tracing.exporter.SpanReporter;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@SpringBootApplication
public class ExampleApplication {

  public static void main(String[] args) {
    try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ExampleApplication.class)
        .properties("management.tracing.sampling.probability=1").run(args)) {
      context.getBean(Greeter.class).greet();
    }
  }

  @Bean
  SpanReporter printingSpanReporter() {
    return span -> System.out.println("span " + span.getName() + " " + span.getTags());
  }

  @Component
  public static class Greeter {
    @NewSpan("greet")
    public void greet() {
    }
  }
}
