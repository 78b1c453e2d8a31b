/*
 * Node that holds a list of children of its own kind, which can be read, appended to or replaced.
 */
package com.zalvelio.core.models.dtos;

import java.util.List;

public interface Tree<S extends BaseDTO> {

    public List<S> getChilds();

    public void addChild(S child);

    public void setChilds(List<S> childs);

}
