package lcn.module.common.paging;

public interface PaginationRenderer {

    public String renderPagination(PaginationInfo paginationInfo, String jsFunction);
}
