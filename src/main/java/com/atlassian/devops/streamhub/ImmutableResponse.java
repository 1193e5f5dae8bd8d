package com.atlassian.devops.streamhub;

import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Response}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableResponse.builder()}.
 */
@Generated(from = "Response", generator = "Immutables")
@SuppressFBWarnings
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableResponse implements Response {
  private final int statusCode;
  private final @Nullable String body;
  private final @Nullable String message;

  private ImmutableResponse(int statusCode, @Nullable String body, @Nullable String message) {
    this.statusCode = statusCode;
    this.body = body;
    this.message = message;
  }

  /**
   * @return The value of the {@code statusCode} attribute
   */
  @Override
  public int statusCode() {
    return statusCode;
  }

  /**
   * @return The value of the {@code body} attribute
   */
  @Override
  public @Nullable String body() {
    return body;
  }

  /**
   * @return The value of the {@code message} attribute
   */
  @Override
  public @Nullable String message() {
    return message;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Response#statusCode() statusCode} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for statusCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResponse withStatusCode(int value) {
    if (this.statusCode == value) return this;
    return new ImmutableResponse(value, this.body, this.message);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Response#body() body} attribute
   * (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for body (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResponse withBody(@Nullable String value) {
    if (Objects.equals(this.body, value)) return this;
    return new ImmutableResponse(this.statusCode, value, this.message);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Response#message() message} attribute
   * (can be {@code null}).
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for message (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableResponse withMessage(@Nullable String value) {
    if (Objects.equals(this.message, value)) return this;
    return new ImmutableResponse(this.statusCode, this.body, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableResponse
        && equalTo((ImmutableResponse) another);
  }

  private boolean equalTo(ImmutableResponse another) {
    return statusCode == another.statusCode
        && Objects.equals(body, another.body)
        && Objects.equals(message, another.message);
  }

  /**
   * Computes a hash code from attributes: {@code statusCode}, {@code body}, {@code message}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + statusCode;
    h += (h << 5) + Objects.hashCode(body);
    h += (h << 5) + Objects.hashCode(message);
    return h;
  }

  /**
   * Prints the immutable value {@code Response} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("Response")
        .omitNullValues()
        .add("statusCode", statusCode)
        .add("body", body)
        .add("message", message)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link Response} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Response instance
   */
  public static ImmutableResponse copyOf(Response instance) {
    if (instance instanceof ImmutableResponse) {
      return (ImmutableResponse) instance;
    }
    return ImmutableResponse.builder()
        .statusCode(instance.statusCode())
        .body(instance.body())
        .message(instance.message())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableResponse ImmutableResponse}.
   * <pre>
   * ImmutableResponse.builder()
   *    .statusCode(int) // required {@link Response#statusCode() statusCode}
   *    .body(String | null) // nullable {@link Response#body() body}
   *    .message(String | null) // nullable {@link Response#message() message}
   *    .build();
   * </pre>
   * @return A new ImmutableResponse builder
   */
  public static StatusCodeBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableResponse ImmutableResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Response", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder implements StatusCodeBuildStage, BuildFinal {
    private static final long INIT_BIT_STATUS_CODE = 0x1L;
    private static final long OPT_BIT_BODY = 0x1L;
    private static final long OPT_BIT_MESSAGE = 0x2L;
    private long initBits = 0x1L;
    private long optBits;

    private int statusCode;
    private @Nullable String body;
    private @Nullable String message;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Response#statusCode() statusCode} attribute.
     * @param statusCode The value for statusCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder statusCode(int statusCode) {
      checkNotIsSet(statusCodeIsSet(), "statusCode");
      this.statusCode = statusCode;
      initBits &= ~INIT_BIT_STATUS_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link Response#body() body} attribute (can be {@code null}).
     * @param body The value for body (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder body(@Nullable String body) {
      checkNotIsSet(bodyIsSet(), "body");
      this.body = body;
      optBits |= OPT_BIT_BODY;
      return this;
    }

    /**
     * Initializes the value for the {@link Response#message() message} attribute (can be {@code null}).
     * @param message The value for message (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue
    public final Builder message(@Nullable String message) {
      checkNotIsSet(messageIsSet(), "message");
      this.message = message;
      optBits |= OPT_BIT_MESSAGE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableResponse ImmutableResponse}.
     * @return An immutable instance of Response
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableResponse build() {
      checkRequiredAttributes();
      return new ImmutableResponse(statusCode, body, message);
    }

    private boolean bodyIsSet() {
      return (optBits & OPT_BIT_BODY) != 0;
    }

    private boolean messageIsSet() {
      return (optBits & OPT_BIT_MESSAGE) != 0;
    }

    private boolean statusCodeIsSet() {
      return (initBits & INIT_BIT_STATUS_CODE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Response is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!statusCodeIsSet()) attributes.add("statusCode");
      return "Cannot build Response, some of required attributes are not set " + attributes;
    }
  }

  /**
   * Builds instances of type {@link ImmutableResponse ImmutableResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Response", generator = "Immutables")
  public interface StatusCodeBuildStage {
    /**
     * Initializes the value for the {@link Response#statusCode() statusCode} attribute.
     * @param statusCode The value for statusCode 
     * @return {@code this} builder for use in a chained invocation
     */
    BuildFinal statusCode(int statusCode);
  }

  /**
   * Builds instances of type {@link ImmutableResponse ImmutableResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Response", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Initializes the value for the {@link Response#body() body} attribute (can be {@code null}).
     * @param body The value for body (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    BuildFinal body(@Nullable String body);

    /**
     * Initializes the value for the {@link Response#message() message} attribute (can be {@code null}).
     * @param message The value for message (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    BuildFinal message(@Nullable String message);

    /**
     * Builds a new {@link ImmutableResponse ImmutableResponse}.
     * @return An immutable instance of Response
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableResponse build();
  }
}
