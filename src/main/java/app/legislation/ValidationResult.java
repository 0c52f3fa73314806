/*
 * Enumerates three constants, PASSED, FAILED and UNKNOWN, with ordinals 0 to 2.
 */
package app.legislation;

public enum ValidationResult {
  
  PASSED,

  FAILED,

  UNKNOWN;

  ValidationResult() {}
}
