/*
 * Sends one GET to the given URL with query params through the repository's executor and returns
 * its raw result.
 */
package network.retry

import network.client.RequestMethod

class FetchCoroutine(private val repository: Repository, private val url: String, private val params: Map<String, String>) {
    suspend fun run(): Any {
        return repository.executor.fetch(
            method = RequestMethod.GET,
            url = url,
            params = params
        )
    }
}
