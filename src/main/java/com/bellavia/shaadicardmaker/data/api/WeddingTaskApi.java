/*
 * Checklist calls for one wedding, keyed by event_id. Categories are listed, and are created or
 * changed through a single update path; tasks are added, updated, given a new status and listed
 * page by page. The two getCategoryList overloads differ only by event_id. Boxed Integer and
 * String parameters are optional because Retrofit drops nulls, while the int ones are always sent.
 */
package com.bellavia.shaadicardmaker.data.api;

import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.addCategory.model.NewCategoryDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.category.categoryList.model.CategoryListResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.addTask.model.TaskDetailResponse;
import com.bellavia.shaadicardmaker.ui.wednicely.checklist.task.taskList.model.EventTaskListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Wedding planner checklist: task categories and tasks of one wedding (event). A null argument
 * is left out of the request.
 */
public interface WeddingTaskApi {
    /** The default categories, not tied to a wedding. */
    @GET("wedding/task/category/list/")
    Call<CategoryListResponse> getCategoryList(@Query("access_token") String token);

    /** The categories of one wedding with their task counts. */
    @GET("wedding/task/category/list/")
    Call<CategoryListResponse> getCategoryList(@Query("access_token") String token,
                                               @Query("event_id") int eventId);

    /** Without a category_id the server creates the category. */
    @FormUrlEncoded
    @POST("wedding/task/category/update/")
    Call<NewCategoryDetailResponse> addCategory(@Field("access_token") String token,
                                                @Field("event_id") int eventId,
                                                @Field("name") String name);

    /**
     * This uses the same path as addCategory, but category_id is always sent and names the
     * category to change; category_type is sent only when it is non-null.
     */
    @FormUrlEncoded
    @POST("wedding/task/category/update/")
    Call<NewCategoryDetailResponse> updateCategory(@Field("access_token") String token,
                                                   @Field("event_id") int eventId,
                                                   @Field("category_id") int categoryId,
                                                   @Field("name") String name,
                                                   @Field("category_type") String categoryType);

    /**
     * categoryId and responsiblePersonId are boxed so that null leaves them out: passing a null
     * responsiblePersonId sends no responsible_person_id field at all. due_date goes out as
     * whatever string the caller builds.
     */
    @FormUrlEncoded
    @POST("wedding/task/add/")
    Call<TaskDetailResponse> addTask(@Field("access_token") String token,
                                     @Field("event_id") int eventId,
                                     @Field("title") String title,
                                     @Field("category_id") Integer categoryId,
                                     @Field("category_type") String categoryType,
                                     @Field("responsible_person_id") Integer responsiblePersonId,
                                     @Field("due_date") String dueDate,
                                     @Field("detail") String detail);

    /**
     * The fields match addTask's, plus the int task_id that picks the task, on another path; each
     * null optional field is dropped from the body.
     */
    @FormUrlEncoded
    @POST("wedding/task/update/")
    Call<TaskDetailResponse> updateTaskDetail(@Field("access_token") String token,
                                              @Field("event_id") int eventId,
                                              @Field("task_id") int taskId,
                                              @Field("title") String title,
                                              @Field("category_id") Integer categoryId,
                                              @Field("category_type") String categoryType,
                                              @Field("responsible_person_id") Integer responsiblePersonId,
                                              @Field("due_date") String dueDate,
                                              @Field("detail") String detail);

    /**
     * status is plain text, not an enum. TaskStatus2's values mix case (Pending beside completed),
     * and this call sends whatever string it is given unchanged.
     */
    @FormUrlEncoded
    @POST("wedding/task/status/update/")
    Call<TaskDetailResponse> updateTaskStatus(@Field("access_token") String token,
                                              @Field("event_id") int eventId,
                                              @Field("task_id") int taskId,
                                              @Field("status") String status);

    /** One page of tasks; task_id picks one task, status null means every status. */
    @GET("wedding/task/list/")
    Call<EventTaskListResponse> getEventTaskList(@Query("access_token") String token,
                                                 @Query("event_id") int eventId,
                                                 @Query("task_id") Integer taskId,
                                                 @Query("category_id") Integer categoryId,
                                                 @Query("category_type") String categoryType,
                                                 @Query("status") String status,
                                                 @Query("page") int page);
}
