// Stand-in for the Red Bend FOTA SDK's session type (vendor SDK, not served; the code names it
// HeartRateDetailsContract): the state of the flow that an EventHandler handles an event in.
package com.renbevex.app;

/**
 * The session an event arrives in; EventHandler and EventCallback only pass it on.
 */
public class HeartRateDetailsContract {
}
