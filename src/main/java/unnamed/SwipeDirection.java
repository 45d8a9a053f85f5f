/*
 * Direction recorded by SwipeTouchListener; None until a move passes a threshold.
 */
package unnamed;

public enum SwipeDirection {
    LR,
    RL,
    TB,
    BT,
    None
}
