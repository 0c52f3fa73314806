/*
 * Assembles a SelectorFactories from three providers. Each get call asks every provider once, in
 * the order stop condition, selector, processor, and returns a new instance.
 */
package garderex;

import mediation.loader.GardeRexFactory;
import mediation.loader.GardeRexProcessorFactory;
import mediation.loader.GardeRexProcessorFactoryProvider;
import mediation.loader.StopConditionFactory;
import mediation.loader.StopConditionFactoryProvider;

public final class ProcessorFactory implements Bn.c_2 {
   public final StopConditionFactoryProvider processorProvider;
   public final Bn.e_2 settingsProvider;
   public final GardeRexProcessorFactoryProvider controllerProvider;

   public ProcessorFactory(final StopConditionFactoryProvider processorProvider, final Bn.e_2 settingsProvider,
                           final GardeRexProcessorFactoryProvider controllerProvider) {
      this.processorProvider = processorProvider;
      this.settingsProvider = settingsProvider;
      this.controllerProvider = controllerProvider;
   }

   @Override
   public Object get() {
      // processorProvider yields the StopConditionFactory and settingsProvider the
      // GardeRexFactory. A provider returning any other type throws ClassCastException.
      StopConditionFactory stopConditionFactory = (StopConditionFactory)this.processorProvider.get();
      GardeRexFactory selectorFactory = (GardeRexFactory)this.settingsProvider.get();
      // controllerProvider must yield a GardeRexProcessorFactory, or this cast throws
      // ClassCastException.
      GardeRexProcessorFactory processorFactory = (GardeRexProcessorFactory)this.controllerProvider.get();
      // A provider that throws aborts get before SelectorFactories is built, though the providers
      // before it have already been called.
      return new SelectorFactories(stopConditionFactory, selectorFactory, processorFactory);
   }
}
