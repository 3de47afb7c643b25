/*
 * Pages through the connected-user list from ChatApi for the Paging library. load fetches one
 * numbered page and wraps its data in a Page keyed by the neighbouring page numbers; IO and HTTP
 * failures become LoadResult.Error so the pager shows an error state. getRefreshKey picks the page
 * to reload after invalidation.
 */
package lib.wednicely.matrimony.chat.pagingSource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import lib.wednicely.matrimony.api.ChatApi
import lib.wednicely.matrimony.chat.model.GetConnectedUserResponse
import retrofit2.HttpException

class ConnectedUserPagingSource(
    private val chatApis: ChatApi
) : PagingSource<Int, GetConnectedUserResponse>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetConnectedUserResponse> {
        return try {
            // A null key marks the initial load, which starts at page 1.
            val page = params.key ?: 1
            val response = chatApis.getConnectedUserList(page)
            // Loading stops once this page reaches total_pages; for example, page 5 with
            // total_pages 5 (or page 1 with total_pages 0) yields a null nextKey.
            LoadResult.Page(
                data = response.result.data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.result.total_pages > page) page + 1 else null,
                // set this to null if you don't want pagination
            )
        } catch (e: IOException) {
            println("error--" + e.message)
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            println("error--" + e.message)
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, GetConnectedUserResponse>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Derives the anchor page's own number: prevKey 2 gives 3, and on page 1, where
            // prevKey is null, nextKey 2 gives 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
