/*
 * States a Resource can carry: success, error, loading and idle.
 */
package lib.wednicely.utils.resource

enum class ResultStatus { SUCCESS, ERROR, LOADING, IDLE }
