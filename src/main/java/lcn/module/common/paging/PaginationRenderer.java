/*
 * Turns paging info and a script function name into a pagination string.
 */
package lcn.module.common.paging;

public interface PaginationRenderer {

    public String renderPagination(PageInfo paginationInfo, String jsFunction);
}
