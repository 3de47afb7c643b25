package lib.wednicely.matrimony.chat.pagingSource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import lib.wednicely.matrimony.api.ChatApi
import lib.wednicely.matrimony.chat.model.GetChatUserResponse
import retrofit2.HttpException

class ChatUserPagingSource(
    private val chatApis: ChatApi
) : PagingSource<Int, GetChatUserResponse>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetChatUserResponse> {
        return try {
            // A null key means the initial load, so pages start at 1 and page 1 has no previous
            // key.
            val page = params.key ?: 1
            val response = chatApis.getChatUserList(page)
            // nextKey is null once the current page reaches total_pages, e.g. page 3 of 3 ends
            // the list, and so does page 1 when total_pages is 0.
            LoadResult.Page(
                data = response.result.data,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (response.result.total_pages > page) page + 1 else null,
                // set this to null if you don't want pagination
            )
        } catch (e: IOException) {
            println("error--" + e.message)
            // Only IO and HTTP failures become LoadResult.Error; any other exception propagates
            // out of load.
            return LoadResult.Error(e)
        } catch (e: HttpException) {
            println("error--" + e.message)
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, GetChatUserResponse>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
