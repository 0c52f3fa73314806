/*
 * A coroutine scope that also exposes the job it is tied to.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Job;

public interface JobOwner extends CoroutineScope {
   Job getJob();
}
