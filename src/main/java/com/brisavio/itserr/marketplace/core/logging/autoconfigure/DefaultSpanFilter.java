/*
 * Adds an app.environment tag, taken from the itserr.environment.name property, to each finished
 * span before export; when that property is missing or blank, spans pass through unchanged.
 */
package com.brisavio.itserr.marketplace.core.logging.autoconfigure;

import io.micrometer.tracing.exporter.FinishedSpan;
import io.micrometer.tracing.exporter.SpanFilter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.lang.NonNull;
import org.springframework.util.StringUtils;

public class DefaultSpanFilter implements SpanFilter {

  public final static String PROPERTY_PREFIX = "core-logging.tracing.default-span-filter";

  private final String environmentName;

  public DefaultSpanFilter(Environment environment) {
    // Read once at construction, so later changes to the property are not seen by this filter.
    this.environmentName = environment.getProperty("itserr.environment.name");
  }

  @Override
  public @NonNull FinishedSpan map(@NonNull FinishedSpan span) {
    if (StringUtils.hasText(environmentName)) {
      // Tags are copied into a new map, extended, and then set back on the span as a whole.
      Map<String, String> spanTags = new LinkedHashMap<>(span.getTags());
      spanTags.put("app.environment", environmentName);
      span.setTags(spanTags);
    }
    return span;
  }

}
