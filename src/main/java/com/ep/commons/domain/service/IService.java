/*
 * Generic CRUD contract over entity T keyed by K, with filtered paged listing and a matching
 * unpaged count.
 */
package com.ep.commons.domain.service;

import java.util.List;

public interface IService<T, K> {

    void saveOrUpdate(T t);

    void delete(K id);

    T get(K id);

    List<T> list(String parentId, List<K> organs, List<K> kindCodes, List<Integer> statuses, Integer startIdx, Integer rows);

    long listSize(String parentId, List<K> organs, List<K> kindCodes, List<Integer> statuses);
}
