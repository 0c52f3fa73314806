// Stand-in for the Vungle SDK's callback type (the SDK isn't served) that its utility p_2 takes, a type only.
package functions;

public interface Callback {}
