/*
 * Exception that carries an HTTP status code along with the message.
 */
package network.client

class ServiceException(val code: Int, message: String) : Exception(message)
