/*
 * Four priority levels, declared from IMMEDIATE down to LOW, so their ordinals run from 0 to 3.
 */
package unnamed;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
