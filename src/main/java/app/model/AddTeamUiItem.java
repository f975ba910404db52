/*
 * Fixed "add team" list entry wrapping a TeamModel; its key is the constant KEY_ADD_TEAM, so every
 * instance reports the same key whatever its model.
 */
package app.model;

/**
 * Элемент «Добавить команду» с постоянным ключом "KEY_ADD_TEAM".
 */
public final class AddTeamUiItem implements KeyedUiItem {
    public final TeamModel model;

    public AddTeamUiItem(TeamModel model) {
        this.model = model;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AddTeamUiItem) {
                AddTeamUiItem other = (AddTeamUiItem) o;
                if (model.equals(other.model)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getKey() {
        return "KEY_ADD_TEAM";
    }

    @Override
    public final int hashCode() {
        // The hash uses only the model's id while equals uses the whole model, so equal items hash
        // alike only if equal models have equal ids.
        return model.id.hashCode() * 31 + 1012712795;
    }

    @Override
    public final String toString() {
        return "AddTeamUiItem(model=" + model + ", key=KEY_ADD_TEAM)";
    }
}
