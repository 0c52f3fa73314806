package app.ui;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class Defaults {
   /**
    * Captured once at class initialization; later changes to MainDispatcherLoader.dispatcher are not
    * reflected.
    */
   public static final MainCoroutineDispatcher DEFAULT_DISPATCHER;

   static {
      // Touches the default dispatcher before reading the main one.
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      DEFAULT_DISPATCHER = MainDispatcherLoader.dispatcher;
   }
}
