/*
 * Exposes sequence-number generation for a key and organ, using the current date through SNDao.
 */
package com.ep.commons.domain.service;

import com.ep.commons.domain.dao.SNDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SnSerice {

    @Autowired
    private SNDao snDao;

    public String gen(String key, String organId) {

        return snDao.gen(key, organId);
    }
}
