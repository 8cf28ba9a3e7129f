/*
 * Declares one yes-or-no check that callers poll through isMet.
 */
package condition;

/**
 * A condition that is asked again at each call.
 */
public interface Condition
{
    boolean isMet();
}
