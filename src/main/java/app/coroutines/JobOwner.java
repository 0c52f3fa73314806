package app.coroutines;

import coroutines.CoroutineScope;

import jobs.Job;

public interface JobOwner extends CoroutineScope {
   /**
    * Exposes the job tied to this coroutine scope.
    */
   Job getJob();
}
