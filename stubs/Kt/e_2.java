// Stand-in for the SuperAwesome SDK (not served): its video ad's option, under the scrambled name that the
// project sets it by; b is the value the rewarded adapter picks.
package Kt;

public enum e_2 {
    a, b
}
