/*
 * Adapts AccountTableChecker to the AccountChecker interface, taking the Context from the view on
 * each isEmpty call.
 */
package com.bravotec.yygamesdk.frame.user.account;

public class LocalAccountChecker implements AccountChecker {

    private AccountView view;
    private AccountTableChecker tableChecker;

    public LocalAccountChecker(AccountView view) {
        this.view = view;
        tableChecker=new AccountTableChecker();
    }

    @Override
    public boolean isEmpty() {
        return tableChecker.isEmpty(view.getCxt());
    }
}
