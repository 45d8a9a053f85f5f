/*
 * Three fixed modes with no fields, constructors or behaviour.
 */
package unnamed;

public enum AppMode {
    PRODUCTIVE,
    DEMO,
    TEST
}
