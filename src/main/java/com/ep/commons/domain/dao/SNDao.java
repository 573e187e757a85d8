/*
 * Generates sequence numbers per key, organ, year and month, keeping one Sn counter row per
 * combination. Callers pass a date or let the current date be used. The counter row is read under
 * a pessimistic write lock, formatted by Sn.toString and then advanced. A missing row is created
 * by copying prefix and size from any existing row with the same key.
 */
package com.ep.commons.domain.dao;

import com.ep.commons.domain.model.Sn;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class SNDao extends BaseDao<Sn, String> {

    public String gen(String key, String organId) {

        return gen(key, organId, new Date());
    }

    public String gen(String key, String organId, Date bizDate) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bizDate);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a March date gives 2 here and month 3 is used.
        int month = calendar.get(Calendar.MONTH) + 1;

        return gen(key, organId, year, month);
    }

    /**
     * 
     * <pre>
     * 获取编号
     * 
     * @param key
     *            关键字
     * @param organId
     *            机构ID
     * @param year
     *            年
     * @param month
     *            月
     * @return
     * @throws RuntimeException
     *             如果没有定义读取 key 的编号规则 抛出异常
     */
    public String gen(String key, String organId, int year, int month) {

        String result = null;
        DetachedCriteria criteria = DetachedCriteria.forClass(Sn.class);
        criteria.add(Restrictions.eq("key", key));
        criteria.add(Restrictions.eq("organId", organId));
        criteria.add(Restrictions.eq("year", year));
        criteria.add(Restrictions.eq("month", month));
        // Locks the matched row so concurrent callers for the same counter wait instead of reading
        // the same num.
        criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
        List<Sn> snList = this.findByCriteria(criteria);
        if (snList != null && snList.size() > 0) {
            Sn sn = snList.get(0);
            // The returned number uses the value before the increment: a stored num of 5 yields
            // number 5 and leaves 6 for the next call.
            result = sn.toString();
            sn.setNum(sn.getNum() + 1);
            this.update(sn);
            return result;
        } else {
            // 这段代码控制读取 key 的编号规则
            DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Sn.class);
            detachedCriteria.add(Restrictions.eq("key", key));
            List<Sn> rules = this.findByCriteria(detachedCriteria);
            if (rules != null && rules.size() >= 1) {

                Sn rule = rules.get(0);
                Sn newNumber = new Sn();
                newNumber.setKey(key);
                newNumber.setOrganId(organId);
                newNumber.setYear(year);
                newNumber.setMonth(month);
                newNumber.setNumSize(rule.getNumSize());
                newNumber.setPrefix(rule.getPrefix());
                // The first number of a new period is 1; the row is saved with 2 so the next call,
                // taking the existing-row branch, returns 2.
                newNumber.setNum(1);
                result = newNumber.toString();
                newNumber.setNum(2);
                this.save(newNumber);

                return result;
            } else {
                throw new RuntimeException("没有定义读取关键字为 " + key + " 的编号规则");
            }
        }
    }
}
