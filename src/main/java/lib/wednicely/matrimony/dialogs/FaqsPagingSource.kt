/*
 * Loads FAQ entries for one category from ProfileService page by page, using 1-based page numbers
 * as keys. load fetches the requested page (page 1 when no key is given) and works out the
 * neighbouring keys from the page number and total_pages. IO and HTTP failures are returned as
 * LoadResult.Error. getRefreshKey picks the page nearest the reader's position for a reload.
 */
package lib.wednicely.matrimony.dialogs

import androidx.paging.PagingSource
import androidx.paging.PagingState
import lib.wednicely.matrimony.profileapi.ProfileService
import lib.wednicely.matrimony.profile.model.GetFaqsResponse
import retrofit2.HttpException
import java.io.IOException

class FaqsPagingSource(private val userProfileAPi: ProfileService, private val category: String) :
    PagingSource<Int, GetFaqsResponse>() {

    override fun getRefreshKey(state: PagingState<Int, GetFaqsResponse>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition) ?: return null

        // If the closest page has prevKey 2, it is page 3, so the refresh key is 3; with no
        // prevKey, nextKey minus one gives the same page.
        return anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GetFaqsResponse> {
        val nextPage = params.key ?: 1

        try {
            val response = userProfileAPi.getFaqs(nextPage, category)
            // Paging ends once the page just loaded reaches total_pages, so page 3 of 3 has no
            // next key.
            return LoadResult.Page(response.result.data,
                if (nextPage == 1) null else nextPage - 1,
                if (response.result.total_pages > nextPage) nextPage + 1 else null)
        } catch (exception: IOException) {
            println("error--" + exception.message)
            return LoadResult.Error(exception)
        } catch (exception: HttpException) {
            println("error--" + exception.message)
            return LoadResult.Error(exception)
        }
    }
}
