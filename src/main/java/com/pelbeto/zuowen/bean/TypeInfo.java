package com.pelbeto.zuowen.bean;

import java.util.List;
import java.util.Objects;

/**
 * Answer of the composition API's typeList: the categories of one group.
 */
public class TypeInfo {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One category. Equal by id and name, so a saved copy is found by indexOf.
     */
    public static class ResultBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ResultBean)) {
                return false;
            }
            ResultBean other = (ResultBean) o;
            return id == other.id && Objects.equals(name, other.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }
    }
}
