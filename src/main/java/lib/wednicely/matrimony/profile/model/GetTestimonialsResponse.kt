/*
 * One testimonial: id, image, title, content and an optional link.
 */
package lib.wednicely.matrimony.profile.model

data class GetTestimonialsResponse(val id: Int, val image: String?, val title: String?, val content: String?, val linkTitle: String?, val linkUrl: String?)
