/*
 * Boots the example application with command-line properties and checks the span line its reporter
 * prints to captured output: either an app.environment tag carrying the configured name, or only
 * the class and method tags.
 */
package com.brisavio.itserr.marketplace.core.logging.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import com.brisavio.itserr.marketplace.core.logging.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

@ExtendWith(OutputCaptureExtension.class)
class TracingAutoConfigurationTests {

  @Test
  void newSpanIsExportedWithEnvironmentTag(CapturedOutput output) {
    ExampleApplication.main(new String[] {"--itserr.environment.name=staging"});
    assertThat(output).contains("span greet {annotated.class=Greeter, annotated.method=greet, app.environment=staging}");
  }

  @ParameterizedTest
  @CsvSource({"' ', true", "staging, false"})
  void spanKeepsOnlyItsOwnTagsWithBlankNameOrFilterOff(String name, String enabled, CapturedOutput output) {
    ExampleApplication.main(new String[] {"--itserr.environment.name=" + name,
        "--" + DefaultSpanFilter.PROPERTY_PREFIX + ".enabled=" + enabled});
    assertThat(output).contains("span greet {annotated.class=Greeter, annotated.method=greet}");
  }
}
