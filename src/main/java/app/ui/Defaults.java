package app.ui;

import coroutines.CoroutineDispatchers;
import coroutines.MainDispatcher;

import dispatch.IODispatcherKey;

import scheduling.DefaultDispatcher;

public abstract class Defaults {
   /**
    * Captured once at class initialization; later changes to IODispatcherKey.dispatcher are not
    * reflected.
    */
   public static final MainDispatcher DEFAULT_DISPATCHER;

   static {
      // Touches the default dispatcher before reading the main one.
      DefaultDispatcher defaultDispatcher = CoroutineDispatchers.DEFAULT;
      DEFAULT_DISPATCHER = IODispatcherKey.dispatcher;
   }
}
