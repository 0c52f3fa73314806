// Stand-in for the BidMachine SDK's ad process callback type (the SDK isn't served): the project calls none of its members.
package unified

interface ProcessCallback
