// Stand-in for the BidMachine SDK (not served): the handle of one ad process, holding its process callback.
package adprocess

class ProcessHandle(@JvmField val callback: Any?)
