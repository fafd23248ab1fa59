/*
 * Carries a list of notices, each a title and a content string, stored and returned by plain
 * getters and setters with no checks.
 */
package com.example.mall.bean;

import java.util.List;

public class NoticeBean {

    /**
     * Null until set; the getter returns the same list object it was given.
     */
    private List<NoticesBean> notices;

    public List<NoticesBean> getNotices() {
        return notices;
    }

    public void setNotices(List<NoticesBean> notices) {
        this.notices = notices;
    }

    public static class NoticesBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
