package lib.wednicely.matrimony.sentRequestPaging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import lib.wednicely.matrimony.chat.data.ConnectionApi
import lib.wednicely.matrimony.connectionList.model.GetSentConnectionResponse
import retrofit2.HttpException
import java.io.IOException

class SentRequestToBioPagingSource(
    private val connectionApi: ConnectionApi,
) : PagingSource<Int, GetSentConnectionResponse>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetSentConnectionResponse> {

        return try {

            // Pages are 1-based; the first load has no key and starts at page 1.
            val currentPage = params.key ?: 1

            var response = connectionApi.getSentRequestList(currentPage)

            // Page 1 has no previous page; paging stops once the page reaches total_pages, e.g.
            // total 3 ends after page 3, and total 0 (no requests) after page 1.
            LoadResult.Page(
                data = response.result.data,
                prevKey = if (currentPage == 1) null else currentPage - 1,
                nextKey = if (response.result.total_pages > currentPage) currentPage + 1 else null
            )
        } catch (e: IOException) {
            println("error--" + e.message)
            // Only I/O and HTTP failures become LoadResult.Error; any other exception propagates.
            LoadResult.Error(e)
        } catch (e: HttpException) {
            println("error--" + e.message)
            LoadResult.Error(e)
        }

    }

    // Page key closest to the anchor: previous key + 1, or else next key - 1
    override fun getRefreshKey(state: PagingState<Int, GetSentConnectionResponse>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
