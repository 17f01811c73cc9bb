package unnamed;

import java.io.IOException;

/**
 * An {@link IOException} that records whether the content is malformed and the data type it
 * concerns.
 */
public class MalformedContentException extends IOException {

  /**
   * A problem caused by malformed content.
   */
  public static MalformedContentException malformedContent(String message) {
    // Malformed content is reported with data type 4, while the other two factories use 1.
    return new MalformedContentException(message, null, true, 4);
  }

  /**
   * A problem caused by unreadable content.
   */
  public static MalformedContentException unreadableContent(String message) {
    return new MalformedContentException(message, null, false, 1);
  }

  /**
   * Wraps a runtime exception as a {@link MalformedContentException} for malformed content.
   */
  public static MalformedContentException fromCause(RuntimeException cause,
      String message) {
    // The cause is kept, so getCause returns the wrapped runtime exception, and the content counts
    // as malformed.
    return new MalformedContentException(message, cause, true, 1);
  }

  /**
   * When {@code true}, it indicates the content is malformed. When {@code false}, it indicates the
   * content is unreadable.
   */
  public final boolean contentIsMalformed;
  public final int dataType;

  public MalformedContentException(String message,
      Throwable cause,
      boolean contentIsMalformed,
      int dataType) {
    super(message, cause);
    this.contentIsMalformed = contentIsMalformed;
    this.dataType = dataType;
  }

  @Override
  public String getMessage() {
    // The base message is followed by a space only when it is non-null, e.g. "bad
    // {contentIsMalformed=true, dataType=4}"; a null message gives just the braces part.
    return TextFormatter.appendAndBuild(
        new StringBuilder().append(super.getMessage() != null ? super.getMessage().concat(" ") : "")
            .append("{").append("contentIsMalformed").append("=").append(contentIsMalformed)
            .append(", dataType="), dataType, "}");
  }
}
