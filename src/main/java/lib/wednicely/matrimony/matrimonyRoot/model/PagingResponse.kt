package lib.wednicely.matrimony.matrimonyRoot.model

/** A page of a list: result.data holds the items, result.total_pages the page count. */
data class PagingResponse<T>(val detail: String?, val result: PagingResult<T>)

data class PagingResult<T>(val count: Int, val total_pages: Int, val data: ArrayList<T>)
